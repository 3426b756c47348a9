// Stand-in for the JustinBle SDK's result (no registry serves the SDK): the operation result
// that the lock answered.
package com.oblevex.justinmobile.sdk.model;

public class Result {

    private final int opResult;

    public Result(int opResult) {
        this.opResult = opResult;
    }

    public int getOpResult() {
        return opResult;
    }
}
