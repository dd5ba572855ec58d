/*
 * Implements PortInfo from a platform MidiDeviceInfo.PortInfo. It copies the number, type and name
 * once at construction, so later reads do not touch the platform object.
 */
package obnotix.android.shared.minipiano.midi.port;

import android.media.midi.MidiDeviceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class PortInfoWrapper implements PortInfo {

	private final int portNumber;

	private final int type;

	private final String name;
	private final MidiDeviceInfo.PortInfo info;

	public PortInfoWrapper(MidiDeviceInfo.PortInfo info) {
        Intrinsics.checkNotNullParameter(info, "");
		this.info = info;
		this.portNumber = info.getPortNumber();
		this.type = info.getType();
        String name = info.getName();
		// The platform name is checked to be non-null here, so a port without a name fails at
		// construction.
		Intrinsics.checkNotNullExpressionValue(name, "");
		this.name = name;
	}

	@Override
	public final int getPortNumber() {
		return this.portNumber;
	}

	@Override
	public final int getType() {
		return this.type;
	}
}
