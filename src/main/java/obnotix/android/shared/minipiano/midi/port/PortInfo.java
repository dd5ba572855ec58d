/*
 * Describes a port by its number and type, the values read when opening or listing ports.
 */
package obnotix.android.shared.minipiano.midi.port;

public interface PortInfo {

	int getPortNumber();

	int getType();
}
