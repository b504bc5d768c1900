package com.elmedor

/**
 * The R2D flows that are open, in the order they were opened, each with its tag: the trigger point
 * while the flow loads, then the tag of the fragment that shows it.
 */
object FlowStack {
    private val flows = LinkedHashMap<R2DFlow, String?>()

    @JvmStatic
    fun push(flow: R2DFlow?, tag: String?) {
        if (flow != null) {
            flows[flow] = tag
        }
    }

    @JvmStatic
    fun contains(flow: R2DFlow): Boolean = flows.containsKey(flow)

    @JvmStatic
    fun getTag(flow: R2DFlow): String? = flows[flow]

    @JvmStatic
    fun pop(flow: R2DFlow) = remove(flow)

    @JvmStatic
    fun remove(flow: R2DFlow) {
        flows.remove(flow)
    }
}
