package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate SDK's message body.
 */
public abstract class EMMessageBody {
}
