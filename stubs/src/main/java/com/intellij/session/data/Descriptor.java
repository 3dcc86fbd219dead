// Stand-in for the IDE's session data descriptor: the answer of a survey request.
package com.intellij.session.data;

public class Descriptor {
}
