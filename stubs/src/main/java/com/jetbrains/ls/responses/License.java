// Stand-in for the licence server's license record; the stand-in server issues none.
package com.jetbrains.ls.responses;

public interface License {
}
