package com.elmedor;

import static org.junit.Assert.assertEquals;

import com.flipkart.zjsonpatch.JsonPointer;
import com.flipkart.zjsonpatch.Operation;
import org.junit.Test;

public class OperationExceptionTest {
    @Test
    public void describesTheOperationAndPathWhenKnown() {
        assertEquals("[" + Operation.ADD + " Operation] missing at /a/0",
                new OperationException("missing", Operation.ADD, JsonPointer.parse("/a/0")).toString());
        assertEquals("missing at root", new OperationException("missing", null, JsonPointer.ROOT).toString());
        assertEquals("missing", new OperationException("missing", null, null).toString());
    }
}
