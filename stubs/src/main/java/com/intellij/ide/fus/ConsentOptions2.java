// Stand-in for the usage statistics' consent options chosen in a consent dialog.
package com.intellij.ide.fus;

public class ConsentOptions2 {
}
