// Stand-in for the IDE feedback's ReplyDetails: what the feedback service answered.
package com.intellij.ide.feedback.reply;

public class ReplyDetails {
}
