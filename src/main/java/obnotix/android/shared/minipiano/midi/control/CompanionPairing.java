/*
 * Starts Android companion-device pairing for Bluetooth LE devices that advertise one fixed
 * service UUID. It reports progress through a PairingCallback. On API 30 and above, associate
 * builds a filter and a request that offers more than one matching device, then registers a
 * manager callback. When a device is found, that callback launches the system chooser through the
 * fragment. onStarted fires before the request, and each failure path ends in onFailed. Below API
 * 30 nothing happens and no callback is called.
 */
package obnotix.android.shared.minipiano.midi.control;

import android.bluetooth.le.ScanFilter;
import android.companion.AssociationRequest;
import android.companion.BluetoothLeDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class CompanionPairing {

	/**
	 * Receives onStarted once per attempt, then onFound after the chooser launches, or onFailed
	 * with the system's message or with null.
	 */
	public static abstract class PairingCallback {

		public abstract void onStarted();

		public abstract void onFound();

		public abstract void onFailed(CharSequence charSequence);

	}

	/**
	 * associate is static, so callers can use it through this instance or through the class.
	 */
	public static final PairingHelper helper = new PairingHelper();

	public static final class PairingHelper {
		private PairingHelper() {
		}

		/**
		 * requestCode is passed on to startIntentSenderForResult, so the fragment's result
		 * handling must check this same code.
		 */
		public static void associate(final Fragment fragment, final int requestCode, final PairingCallback callback) {
			Intrinsics.checkNotNullParameter(fragment, "");
			Intrinsics.checkNotNullParameter(callback, "");
			if (Build.VERSION.SDK_INT >= 30) {
				Context context = fragment.getContext();
				CompanionDeviceManager companionDeviceManager = context != null
						? context.getSystemService(CompanionDeviceManager.class)
						: null;
				// The manager is null when the fragment has no context or the service is
				// unavailable; that case skips straight to onFailed(null).
				if (companionDeviceManager != null) {
					BluetoothLeDeviceFilter deviceFilter =
							new BluetoothLeDeviceFilter.Builder()
									.setScanFilter(new ScanFilter.Builder()
											.setServiceUuid(ParcelUuid.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700"), null)
											.build())
									.build();
					Intrinsics.checkNotNullExpressionValue(deviceFilter, "");
					AssociationRequest pairingRequest =
							new AssociationRequest.Builder().addDeviceFilter(deviceFilter)
									.setSingleDevice(false).build();
					Intrinsics.checkNotNullExpressionValue(pairingRequest, "");
					CompanionDeviceManager.Callback managerCallback =
							new CompanionDeviceManager.Callback() {
								@Override
								public final void onDeviceFound(IntentSender intentSender) {
									Intrinsics.checkNotNullParameter(intentSender, "");
									try {
										// The chooser result arrives later through the fragment's
										// result handling; onFound only means the chooser was
										// launched.
										fragment.startIntentSenderForResult(intentSender, requestCode,
												null, 0, 0, 0, null);
										callback.onFound();
									} catch (Exception e) {
										callback.onFailed(null);
									}
								}

								@Override
								public final void onFailure(CharSequence charSequence) {
									callback.onFailed(charSequence);
								}
							};

					// Called before associate, so a failure is always reported after onStarted.
					callback.onStarted();
					try {
						// The main-looper handler makes the manager deliver onDeviceFound and
						// onFailure on the main thread.
						companionDeviceManager.associate(pairingRequest, managerCallback,
								new Handler(Looper.getMainLooper()));
						// Returning here on success keeps the code from reaching the onFailed call
						// below.
						return;
					} catch (Exception ex) {}
				}
				// Reached when there is no manager or when associate threw.
				callback.onFailed(null);
			}
		}
	}
}
