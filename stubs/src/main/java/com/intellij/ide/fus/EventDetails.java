// Stand-in for the usage statistics' EventDetails: the status reported for a consent endpoint.
package com.intellij.ide.fus;

public class EventDetails {
}
