/*
 * Builds the MIDI settings screen: a set of switches bound to MidiController and PianoPreferences,
 * clickable rows for Bluetooth companion pairing, resetting adjustments and opening the adjustment
 * activity, and two Compose areas fed by MidiSettingsViewModel flows. onCreateView inflates the
 * binding, seeds every switch from its stored value and then attaches a listener that forwards to
 * a handler in the companion object, which receives the fragment explicitly. Pairing starts from
 * the scan row through CompanionPairing with devicePickerRequestCode; ScanListener shows and hides
 * the progress indicator, and the chosen ScanResult arrives in onActivityResult, where its device
 * is wrapped in a BluetoothMidiDevice and added to the controller. Device taps in the Compose
 * lists reach the view model through FragmentRef. Because binding is lateinit, every path that
 * touches it relies on onCreateView having run first.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.Manifest
import android.app.Activity
import android.bluetooth.le.ScanResult
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.databinding.SettingsFragmentMidiBinding
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.MidiOutputChannelOverrideDialog
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.StatusPanel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.items.base.SettingsList
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.MidiSettingsViewModel
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.midi.control.MidiController
import obnotix.android.shared.minipiano.midi.control.CompanionPairing
import obnotix.android.shared.minipiano.midi2.BluetoothMidiDevice
import obnotix.android.shared.minipiano.midi2.MidiDevice2
import obnotix.android.shared.minipiano.midi2.PortDirection
import obnotix.android.shared.minipiano.preferences.PianoPreferences

class MidiSettingsFragment: BaseSettingsFragment() {

    // Request codes
    private companion object {
        /**
         * devicePickerRequestCode is handed to the pairing helper and matched in onActivityResult;
         * the other two codes are only compared in the result callbacks below.
         */
        const val devicePickerRequestCode = 500
        const val notificationSettingsRequestCode = 501
        const val notificationPermissionRequestCode = 502

        // Get view model
        fun getViewModel(fragment: MidiSettingsFragment): MidiSettingsViewModel {
            // A companion object may read the enclosing class's private members, which is how
            // FragmentRef reaches the private viewModel through this function.
            return fragment.viewModel
        }

        // On midi toggled
        fun onMidiToggled(fragment: MidiSettingsFragment,
                          button: CompoundButton, state: Boolean) {
            // Set midi enabled
            fragment.midiController.setMidiEnabled(state)
        }

        // On preference toggled
        private fun onPreferenceToggled(fragment: MidiSettingsFragment, button: CompoundButton,
                                        state: Boolean) {
            // The switch state is written straight through, with no check against the stored
            // value.
            fragment.preferences.setThirdEnabled(state)
        }

        private fun onOptionToggled(fragment: MidiSettingsFragment, button: CompoundButton,
                                    state: Boolean) {
            // Velocity sensitivity lives on the controller, not in PianoPreferences.
            fragment.midiController.setVelocitySensitive(state)
        }

        private fun onNotificationsToggled(fragment: MidiSettingsFragment, button: CompoundButton,
                                           state: Boolean) {
            // The setting is stored before any permission check, so background MIDI stays enabled
            // while the dialog is open and after a grant or a denial; only the negative button
            // turns it off again.
            fragment.midiController.setBackgroundMidiEnabled(state)
            // Request the notification permission?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && state) {
                val context = fragment.context
                // context is null once the fragment is detached, and then no dialog is shown
                // although the setting was already saved.
                if (context != null) {
                    // The dialog appears only while the permission is still missing, so toggling
                    // on again after a grant stays silent.
                    if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                        // Open a dialog
                        val dialog = AlertDialog.Builder(context)
                            .setTitle(fragment.getString(R.string.fQ))
                            .setMessage(fragment.getString(R.string.hc))
                            .setPositiveButton(R.string.fM) { di, which ->
                                requestNotificationPermission(context, di, which)
                            }
                            .setNegativeButton(fragment.getString(R.string.cL)) { di, which ->
                                onNotificationsDeclined(fragment, di, which)
                            }
                            .create()
                        dialog.show()
                    }
                }
            }
        }

        /**
         * Dexter performs the request and reports to NotificationPermissionListener, which takes
         * no action on grant or denial.
         */
        private fun requestNotificationPermission(context: Context, di: DialogInterface, which: Int) {
            // The dialog interface and button index are not used; Dexter runs the system request
            // against the context captured when the dialog was built.
            Dexter.withContext(context)
                .withPermission(Manifest.permission.POST_NOTIFICATIONS)
                .withListener(NotificationPermissionListener())
                .check()
        }

        /**
         * Unchecking the switch fires its listener, which calls onNotificationsToggled with false.
         */
        private fun onNotificationsDeclined(fragment: MidiSettingsFragment,
                                            di: DialogInterface, which: Int) {
            // The switch's listener stores the reset setting.
            fragment.binding.pianoRepeatLastNote.isChecked = false
        }

        // On inverted preference toggled
        private fun onInvertedPreferenceToggled(fragment: MidiSettingsFragment,
                                                button: CompoundButton, state: Boolean) {
            // The switch shows the opposite of the stored flag: checked true stores
            // setSecondDisabled(false), and unchecked stores true.
            fragment.preferences.setSecondDisabled(!state)
        }

        // On auto start toggled
        private fun onAutoStartToggled(fragment: MidiSettingsFragment,
                                       button: CompoundButton, state: Boolean) {
            // Stored in preferences, not on the controller.
            fragment.preferences.setMidiAutoStartEnabled(state)
        }

        // On row 2 clicked
        private fun onScanClicked(fragment: MidiSettingsFragment, view: View) {
            // Create scan listener
            val listener = ScanListener(fragment)

            // Open scanner
            CompanionPairing.PairingHelper.associate(fragment, devicePickerRequestCode, listener)
        }

        // On row 3 clicked
        private fun onResetClicked(fragment: MidiSettingsFragment, view: View) {
            // The view is unused; the reset is delegated entirely to the controller.
            fragment.midiController.resetAdjustments()
        }

        // Open adjustments
        private fun openAdjustmentSettings(fragment: MidiSettingsFragment, view: View) {
            // Make an intent
            val intent = Intent(fragment.context, MidiAdjustmentSettingsActivity::class.java)
            // Starts the adjustments screen as its own activity, not as a fragment of this one.
            fragment.startActivity(intent)
        }

    }

    // Our binding
    private lateinit var binding: SettingsFragmentMidiBinding

    // Get preferences
    private val preferences: PianoPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from Koin on first access under a lock, which in practice is the first switch
        // seeding in onCreateView.
        get<PianoPreferences>()
    }

    // Get midi controller
    private val midiController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Same lazy Koin lookup as preferences; the type is inferred from the get call.
        get<MidiController>()
    }

    // Get our view model
    private val viewModel: MidiSettingsViewModel by viewModel()


    // On create view
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Create binding
        binding = SettingsFragmentMidiBinding.inflate(inflater, container)

        // Set toggled states
        binding.pianoChordQuality.isChecked = midiController.isMidiEnabled()
        // isChecked is set before the listener is attached, so seeding the initial value does not
        // call the handler and write the same value back; the same order holds for every switch
        // below.
        binding.pianoChordQuality.setOnCheckedChangeListener { button, checked ->
            onMidiToggled(this, button, checked)
        }

        // Seeded from and written to the preferences' third flag.
        binding.pianoFullExtendedChords.isChecked = preferences.isThirdEnabled()
        binding.pianoFullExtendedChords.setOnCheckedChangeListener { button, checked ->
            onPreferenceToggled(this, button, checked)
        }

        // Seeded from the controller's velocity setting.
        binding.pianoMaxPolyphony.isChecked = midiController.isVelocitySensitive()
        binding.pianoMaxPolyphony.setOnCheckedChangeListener { button, checked ->
            onOptionToggled(this, button, checked)
        }

        // This switch controls background MIDI; turning it on may open the notification permission
        // dialog.
        binding.pianoRepeatLastNote.isChecked = midiController.isBackgroundMidiEnabled()
        binding.pianoRepeatLastNote.setOnCheckedChangeListener { button, checked ->
            onNotificationsToggled(this, button, checked)
        }

        // Negated on seeding to match the inverted write in onInvertedPreferenceToggled.
        binding.pianoContext.isChecked = !preferences.isSecondDisabled()
        binding.pianoContext.setOnCheckedChangeListener { button, checked ->
            onInvertedPreferenceToggled(this, button, checked)
        }

        // Seeded from the stored MIDI auto start flag.
        binding.pianoSourceSelection.isChecked = preferences.isMidiAutoStartEnabled()
        binding.pianoSourceSelection.setOnCheckedChangeListener { button, checked ->
            onAutoStartToggled(this, button, checked)
        }

        // Set row 2 only on Android 11+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Make visible
            binding.module2.visibility = View.VISIBLE

            // Attach listener
            binding.module2.setOnClickListener { v ->
                onScanClicked(this, v)
            }
        } else {
            // Below API 30 the scan row is hidden and has no click listener, so companion pairing
            // can only start on API 30 and above.
            binding.module2.visibility = View.GONE
        }

        // Add click event to others
        binding.module3.setOnClickListener { v -> onResetClicked(this, v) }
        // module3 resets adjustments and module1 opens the adjustment activity; both are wired on
        // every API level.
        binding.module1.setOnClickListener { v -> openAdjustmentSettings(this, v) }

        // Get a fragment reference
        val fragmentReference = FragmentRef(this)

        // Set information compose
        binding.middleCOptionsCompose.setContent {
            // collectAsState subscribes to the device flow, so the lists recompose whenever the
            // view model publishes a new list.
            val items = viewModel.devices
                .collectAsState()

            // Attach state to device picker
            val selectedDevice = viewModel.selectedDevice
                .collectAsState()

            // Content inside the app theme: a header with a title, a divider, then either a
            // placeholder or the two device columns.
            ObnotixTheme {
                // Content
                SettingContainer(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier) {
                        // Header
                        Row(modifier = Modifier
                            .height(64.dp)
                            .padding(horizontal = 16.dp)) {
                            // Title
                            Text(modifier = Modifier.align(Alignment.CenterVertically),
                                text = stringResource(id = R.string.fj),
                                color = colorResource(id = R.color.p),
                                fontSize = 20.sp)
                        }
                        // One dp high full width divider under the header.
                        Box(
                            modifier = Modifier .height(1.dp) .fillMaxWidth()
                                .background(colorResource(id = R.color.b))
                        )
                        // List
                        if (items.value.isEmpty()) {
                            // With no devices, a fixed 72 dp box with centered italic text
                            // replaces the two columns.
                            Box(modifier = Modifier .height(72.dp) .fillMaxWidth()) {
                                // parseColor reads the eight hex digits as alpha followed by red,
                                // green and blue.
                                Text(modifier = Modifier.align(Alignment.Center),
                                    text = stringResource(id = R.string.fC),
                                    fontStyle = FontStyle.Italic,
                                    fontSize = 18.sp,
                                    color = ComposeColor(Color.parseColor("#DEFFFFFF")))
                            }
                        } else {
                            // IntrinsicSize.Min sizes the row to its taller column, so the
                            // divider's fillMaxHeight spans the full height instead of collapsing.
                            Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                                // MIDI-in
                                Column(modifier = Modifier.weight(1f)) {
                                    // Both columns receive the whole device list and the same
                                    // selected device; only the PortDirection argument differs
                                    // between them.
                                    MidiDeviceListByType(devices = items.value, type = PortDirection.IN,
                                             selected = selectedDevice.value, onSelect = { device ->
                                                 fragmentReference.onDeviceSelected(device)
                                             })
                                }

                                // A small line
                                Box(modifier = Modifier
                                    .width(1.dp)
                                    .fillMaxHeight()
                                    .background(colorResource(id = R.color.b)))

                                // MIDI-out
                                Column(
                                    modifier = Modifier.weight(1f)
                                ) {
                                    // Output selections go through the same FragmentRef callback
                                    // as input ones, so the view model gets no direction
                                    // information.
                                    MidiDeviceListByType(devices = items.value, type = PortDirection.OUT,
                                        selected = selectedDevice.value, onSelect = { device ->
                                            fragmentReference.onDeviceSelected(device)
                                        })
                                }
                            }
                        }
                    }
                }
            }
        }

        // Set compose
        binding.composeView.setContent {
            // Collect view state
            val viewState = viewModel.getState()
                .collectAsState()

            // Second Compose area: the settings list, the status panel and the optional output
            // channel dialog, all read from one view state.
            ObnotixTheme {
                // Outer column stacks the list, status panel and dialog host vertically at full
                // width.
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Wraps only the settings list and its vertical padding.
                    Column(modifier = Modifier) {
                        // Set configuration items
                        val entries = viewState.value.settings.map { item ->
                            item.toSettingItem({ viewModel.onSettingSelected(item) }, currentComposer)
                        }
                        // The third argument is passed as null.
                        SettingsList(Modifier.padding(vertical = 4.dp), entries, null)
                    }

                    // A type check: any status other than Active is shown as inactive.
                    val isActive = viewState.value.status is MidiSettingsViewModel.Status.Active
                    // Tapping the panel is forwarded to the view model, which decides the
                    // reaction.
                    StatusPanel(isActive) { viewModel.onStatusClicked() }

                    // The output channel override dialog, while the view model's state holds it.
                    MidiOutputChannelOverrideDialog(viewState.value.dialog != null) { viewModel.hideDialog() }
                }
            }
        }


        // Set our view
        return binding.root
    }


    // On request permissions result
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // The permissions and grant results are not inspected; a matching code replays the scan
        // row's click handler, and callOnClick has no listener to run below API 30.
        if (requestCode == notificationPermissionRequestCode) {
            binding.module2.callOnClick()
        }
    }


    // On activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK replays the scan row click, any other result does nothing here; either way
        // control still reaches the super call at the end.
        if (requestCode == notificationSettingsRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                binding.module2.callOnClick()
            }
        } else if (requestCode == devicePickerRequestCode && resultCode == Activity.RESULT_OK) {
            // Get result
            val result = data?.getParcelableExtra<ScanResult?>(
                CompanionDeviceManager.EXTRA_DEVICE
            )
            // The result is null when the intent or its extra is missing, and then nothing is
            // added.
            if (result != null) {
                // Get device
                val device = result.device

                // Add the device
                midiController.addDevice(BluetoothMidiDevice(device), true)
            }
            // Picker results with RESULT_OK stop here, so super never sees them; a picker result
            // with any other code falls through to super.
            return
        }
        // Reached for every request code not consumed above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Get screen name
    override fun getScreenName(): String {
        // The fixed name this screen reports to the base class.
        return "MidiSettings"
    }

    // Some required overrides
    override fun getScrollView(): ScrollView {
        // module1Perform is the scroll container the base class receives.
        return binding.module1Perform
    }

    /**
     * This is a scan listener
     */
    class ScanListener(private val fragment: MidiSettingsFragment): CompanionPairing.PairingCallback() {
        // On scanner started
        override fun onStarted() {
            // The bar is shown on start and hidden again only by onFound or onFailed.
            fragment.binding.circle.visibility = View.VISIBLE
        }

        // On scanner error
        override fun onFailed(message: CharSequence?) {
            // Any exception is swallowed, including the one thrown when binding has not been
            // initialised yet, so a failure report never crashes the screen.
            try {
                fragment.binding.circle.visibility = View.GONE
                val context = fragment.context
                if (context != null) {
                    if (message != null) {
                        // A non-null message is shown after the fC string and a colon; a null
                        // message shows the generic text instead.
                        ToastHelper.show(context, "${context.getString(R.string.fC)}: $message")
                    } else {
                        // Generic error
                        ToastHelper.show(context, context.getString(R.string.scan_no_result))
                    }
                }
            } catch (e: Exception) {

            }
        }

        // On device found
        override fun onFound() {
            // Only hides the indicator; the device itself arrives later through onActivityResult.
            fragment.binding.circle.visibility = View.GONE
        }
    }

    /**
     * Notification permission listener
     */
    class NotificationPermissionListener: BasePermissionListener() {
        // On permission granted
        override fun onPermissionGranted(response: PermissionGrantedResponse) {

        }

        /**
         * Defers to the base listener's denial handling.
         */
        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            super.onPermissionDenied(response)
        }
    }


    /**
     * Fragment reference
     */
    class FragmentRef(private val fragment: MidiSettingsFragment) {
        /**
         * On item clicked
         */
        fun onDeviceSelected(device: MidiDevice2<*>) {
            // Reaches the private viewModel through the companion's getViewModel and forwards the
            // tapped device, whatever its port direction.
            getViewModel(fragment).onDeviceClicked(device)
        }
    }

}
