package com.intellij.ide.client;

/** The context of a survey page in a consent dialog. */
public class SurveyContext {
}
