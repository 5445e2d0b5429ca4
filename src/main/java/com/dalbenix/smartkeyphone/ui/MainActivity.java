package com.dalbenix.smartkeyphone.ui;

import com.renvafen.fragmentation.SupportActivity;

/**
 * The launcher. It opens the screen named in its intent (extra "fragment", arguments in "args").
 */
public class MainActivity extends SupportActivity {
}
