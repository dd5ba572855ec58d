package obnotix.apollo.base

/** The note-naming scheme of labels and note names (the entries that the code names). */
enum class LocalizedOption { US, MIDI, NUMERICAL }
