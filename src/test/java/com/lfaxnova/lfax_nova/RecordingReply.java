/*
 * Stands in for the UI side of a Reply in tests. The latest answer is flattened into one string
 * such as "success UP" or "error bad_args …" for plain text comparison. Details are dropped, and a
 * later answer overwrites an earlier one.
 */
package com.lfaxnova.lfax_nova;

import replies.Reply;

/** Plays the UI side of a reply: keeps the answer as one line of text. */
final class RecordingReply implements Reply {
    /**
     * Null until one of the three methods is called.
     */
    String answer;

    @Override
    public void success(Object value) {
        answer = "success " + value;
    }

    @Override
    public void error(String code, String message, Object details) {
        answer = "error " + code + " " + message;
    }

    @Override
    public void notImplemented() {
        answer = "notImplemented";
    }
}
