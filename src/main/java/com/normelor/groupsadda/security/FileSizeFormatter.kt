package com.normelor.groupsadda.security

import java.util.Locale

/**
 * Formats a byte count for display: si uses 1000-based kB, MB, GB, otherwise 1024-based KiB, MiB,
 * GiB. 999 gives "999 B" and 40960 with si gives "41.0 kB".
 */
object FileSizeFormatter {

    @JvmStatic
    fun formatFileSize(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) {
            return "$bytes B"
        }
        var value = bytes.toDouble()
        var exp = 0
        // Long.MAX_VALUE is below 1000 to the 7th, so exp never passes 6, the E prefix.
        while (value >= unit && exp < 6) {
            value /= unit
            exp++
        }
        // exp is at least 1 here; 1536 without si gives "1.5 KiB".
        val prefix = (if (si) "kMGTPE" else "KMGTPE")[exp - 1].toString() + (if (si) "" else "i")
        return String.format(Locale.US, "%.1f %sB", value, prefix)
    }
}
