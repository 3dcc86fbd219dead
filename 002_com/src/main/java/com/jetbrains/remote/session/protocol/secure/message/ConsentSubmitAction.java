package com.jetbrains.remote.session.protocol.secure.message;

/**
 * The packet built from a filled {@link ConsentPageSwitcher}.
 */
public class ConsentSubmitAction extends StringTable {
    public ConsentSubmitAction(ConsentPageSwitcher builder, long key) {
        // Type and parts are read from the builder once; the packet copies the parts, so later
        // builder changes do not reach it.
        super(builder.getType(), builder.getParts());
    }
}
