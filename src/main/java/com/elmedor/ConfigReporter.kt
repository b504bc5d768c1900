package com.elmedor

import com.elmedor.mf.LogModule
import com.elmedor.mf.MfLogger

/**
 * Records a configuration the engine acts on, its templates resolved by the given sources (e.g.
 * "${system.country}").
 */
object ConfigReporter {

    @JvmStatic
    fun report(config: Any, sources: List<Transformer>) {
        var text = config.toString()
        for (source in sources) {
            text = Regex("\\$\\{${Regex.escape(source.key)}\\.([^}]*)\\}").replace(text) { source.transform(it.groupValues[1]) }
        }
        MfLogger.recInfo(this, LogModule.GENERAL) { "Config report: $text" }
    }
}
