package com.intellij.ide.codewithme.session;

/** The context collaboration page panels are shown in. */
public class PanelContext {
}
