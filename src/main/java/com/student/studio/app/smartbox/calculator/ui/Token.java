package com.student.studio.app.smartbox.calculator.ui;

/**
 * END is one shared instance, and it is compared by identity.
 */
public interface Token {
    /**
     * Considered an "instance" of <code>Token</code> but meaning that the end of the
     * token input has been reached.
     * It is an <i>instance</i> of the <code>Token</code> interface but treated separately
     * as it carries no other meaning whatsoever.
     */
    Token END = new Token() {
    };
}
