package obnotix.android.shared

/** The app's theme choice: always light, always dark, or following the system. */
enum class DarkModeThemeOption { Light, Dark, Auto }
