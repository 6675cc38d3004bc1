package app.core;

import ic.e_2;

import pc.b0_2;
import pc.c1_2;

public abstract class ProxyBase extends c1_2 implements b0_2 {
    /**
     * Being private, this keeps subclasses from skipping the marker argument.
     */
    private ProxyBase(){}
    // The marker only tells this constructor apart from the private one.
    public ProxyBase(e_2 marker) {
        this();
    }
}
