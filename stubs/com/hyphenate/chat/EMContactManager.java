package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate SDK's contact manager: the blacklist, in memory.
 */
public class EMContactManager {
    private final List<String> blacklist = new ArrayList<>();

    /**
     * The both flag is ignored here, while the real call sends it to the server.
     */
    public synchronized void addUserToBlackList(String username, boolean both) {
        if (!blacklist.contains(username)) blacklist.add(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blacklist);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        if (!blacklist.remove(username)) throw new HyphenateException(404, username + " is not in the blacklist");
    }
}
