/*
 * Runtime exception that records the JSON patch Operation and JsonPointer involved, both optional,
 * and folds them into toString.
 */
package com.elmedor;

import com.flipkart.zjsonpatch.JsonPointer;
import com.flipkart.zjsonpatch.Operation;

public class OperationException extends RuntimeException {
    Operation operation;
    JsonPointer path;

    public OperationException(String message, Operation operation, JsonPointer path) {
        super(message);
        this.operation = operation;
        this.path = path;
    }

    /**
     * Yields "[op Operation] message at path", dropping the prefix or the suffix when its field is
     * null and printing "root" for the root pointer.
     */
    @Override public String toString() {
        StringBuilder output = new StringBuilder();
        if (operation != null) {
            output.append('[');
            output.append(operation);
            output.append(" Operation] ");
        }
        output.append(getMessage());
        if (path != null) {
            output.append(" at ");
            output.append(path.isRoot() ? "root" : path);
        }
        return output.toString();
    }
}
