// Stand-in for the IDE's remote session model: the component source of a session's items.
package com.intellij.ide.remote.session;

import com.intellij.ide.client.ComponentSource;

public interface SessionModel extends ComponentSource {
}
