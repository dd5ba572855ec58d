package obnotix.apollo.base

/** How key labels name the notes: Do-Re-Mi, C-D-E, both, or the note's own default. */
enum class LabelType { DO, CDE, BOTH, DEFAULTS }
