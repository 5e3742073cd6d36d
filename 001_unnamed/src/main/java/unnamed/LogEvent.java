/*
 * Value object for one log event: wall-clock and uptime times, an optional event code, a source
 * extension as raw bytes or proto3 JSON text, a timezone offset, and optional network info.
 * equals, hashCode and toString all cover the same seven fields. The byte array is compared,
 * hashed and printed by content, so two events holding equal bytes in separate arrays are equal.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {
	public final Integer eventCode;
	public final long eventTimeMs;
	public final byte[] sourceExtension;
	public final String sourceExtensionJsonProto3;
	public final long eventUptimeMs;
	public final long timezoneOffsetSeconds;
	public final NetworkConnectionInfo networkConnectionInfo;
	public LogEvent(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkConnectionInfo networkConnectionInfo) {
		super();
		this.eventTimeMs = eventTimeMs;
		this.eventCode = eventCode;
		this.eventUptimeMs = eventUptimeMs;
		this.sourceExtension = sourceExtension;
		this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
		this.timezoneOffsetSeconds = timezoneOffsetSeconds;
		this.networkConnectionInfo = networkConnectionInfo;
	}
	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof LogEventBase) {
			LogEventBase that = (LogEventBase)o;
			// Nullable fields count as equal when both are null. Longs are compared with ==, and
			// the byte arrays with Arrays.equals, which also treats two nulls as equal.
			return eventTimeMs == ((LogEvent)that).eventTimeMs &&
				(eventCode == null ? ((LogEvent)that).eventCode == null : eventCode.equals(((LogEvent)that).eventCode)) &&
				eventUptimeMs == ((LogEvent)that).eventUptimeMs &&
				Arrays.equals(sourceExtension, that instanceof LogEvent ? ((LogEvent)that).sourceExtension : ((LogEvent)that).sourceExtension) &&
				(sourceExtensionJsonProto3 == null ? ((LogEvent)that).sourceExtensionJsonProto3 == null : sourceExtensionJsonProto3.equals(((LogEvent)that).sourceExtensionJsonProto3)) &&
				timezoneOffsetSeconds == ((LogEvent)that).timezoneOffsetSeconds &&
				(networkConnectionInfo == null ? ((LogEvent)that).networkConnectionInfo == null : networkConnectionInfo.equals(((LogEvent)that).networkConnectionInfo));
		}
		return false;
	}
	@Override
	public final int hashCode() {
		long l = eventTimeMs;
		// Each long is folded to an int by XORing its high and low 32 bits. For example,
		// 0x100000002 gives 1 ^ 0x100000002, which truncates to 3.
		int h = (int)(l ^ l >>> 32);
		// Each field is XORed into the running value, which is then multiplied by 1000003; the
		// chain starts from 1000003 itself, a null field adds 0, and the last field is XORed
		// without a final multiply.
		int r = ((h ^ 1000003) * 1000003 ^ (eventCode == null ? 0 : eventCode.hashCode())) * 1000003;
		long l2 = eventUptimeMs;
		h = (int)(l2 ^ l2 >>> 32);
		r = ((r ^ h) * 1000003 ^ Arrays.hashCode(sourceExtension)) * 1000003;
		r = (r ^ (sourceExtensionJsonProto3 == null ? 0 : sourceExtensionJsonProto3.hashCode())) * 1000003;
		l2 = timezoneOffsetSeconds;
		return (r ^ (int)(l2 ^ l2 >>> 32)) * 1000003 ^ (networkConnectionInfo == null ? 0 : networkConnectionInfo.hashCode());
	}
	@Override
	public final String toString() {
		// Arrays.toString prints the byte contents rather than the array's identity.
		return "LogEvent{eventTimeMs=" + eventTimeMs + ", eventCode=" + eventCode + ", eventUptimeMs=" + eventUptimeMs + ", sourceExtension=" + Arrays.toString(sourceExtension) + ", sourceExtensionJsonProto3=" + sourceExtensionJsonProto3 + ", timezoneOffsetSeconds=" + timezoneOffsetSeconds + ", networkConnectionInfo=" + networkConnectionInfo + "}";
	}
}
