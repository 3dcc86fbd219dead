// Stand-in for the session status of a consent endpoint.
package com.intellij.session.status;

public class SessionStatus {
}
