package com.elmedor

/**
 * The R2D flows that are open, in the order they were opened, each with its tag: the trigger point
 * while the flow loads, then the tag of the fragment that shows it. The first tag a flow is pushed
 * with is its trigger point.
 */
object FlowStack {
    private val flows = LinkedHashMap<R2DFlow, String?>()
    private val triggerPoints = HashMap<R2DFlow, String?>()

    @JvmStatic
    fun push(flow: R2DFlow?, tag: String?) {
        if (flow != null) {
            if (!flows.containsKey(flow)) {
                triggerPoints[flow] = tag
            }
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
        triggerPoints.remove(flow)
    }

    /** The trigger point of the flow opened last; null when none is open or it was started without one. */
    @JvmStatic
    fun currentTriggerPoint(): String? = flows.keys.lastOrNull()?.let { triggerPoints[it] }
}
