package com.intellij.ide.session;

import com.intellij.account.model.Descriptor;
import com.intellij.common.model.Token;

/**
 * The application's license record as stored in the key file or answered by the license server.
 */
public interface ApplicationInfoRecord extends Descriptor, Token {
}
