/*
 * Message class with a shared DEFAULT_INSTANCE registered through kq0.f and static setters that
 * write its fields directly. zzf holds one of two message types, and zze records which: 3 for
 * ToggleController, 4 for SettingsMessage. zzd collects presence bits for the level and kind ints.
 */
package unnamed;

public final class ServiceRequest
extends kq0 {
    private int zzd;
    private int zzh;
    private Object zzf;
    private int zze = 0;
    private int zzg;
    private static final ServiceRequest DEFAULT_INSTANCE;

    public static void setPayload(ServiceRequest serviceRequest, SettingsMessage settingsMessage) {
        serviceRequest.zzf = settingsMessage;
        // Because zzf is shared, setting a payload replaces any request set earlier, and the
        // reverse.
        serviceRequest.zze = 4;
    }

    public static void setRequest(ServiceRequest serviceRequest, ToggleController toggleController) {
        serviceRequest.zzf = toggleController;
        serviceRequest.zze = 3;
    }

    public static void setLevel(ServiceRequest serviceRequest, int n) {
        // Stores one less than the argument, so 3 is kept as 2, and sets presence bit 1.
        serviceRequest.zzg = n - 1;
        serviceRequest.zzd |= 1;
    }

    public static ServiceRequestBuilder newBuilder() {
        return (ServiceRequestBuilder)DEFAULT_INSTANCE.k();
    }

    public static void setKind(ServiceRequest serviceRequest, BillingConstants productType) {
        serviceRequest.zzh = productType.value;
        // Stores the numeric value of productType and sets presence bit 2.
        serviceRequest.zzd |= 2;
    }

    static {
        DEFAULT_INSTANCE = new ServiceRequest();
        kq0.f(ServiceRequest.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object j(int n) {
        // Dispatches on n - 1: 0 gives the byte 1, 2 the cr0 built from DEFAULT_INSTANCE and the
        // object table, 3 a new empty instance, 4 a builder and 5 the default instance; any other
        // value, including 1, ends in throw null, a NullPointerException.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objectArray = new Object[]{"", "", "", "", ProtoEnumVerifiers.LEVEL_VERIFIER, OptionMessage.class, ToggleController.class, SettingsMessage.class, "", ProtoEnumVerifiers.KIND_VERIFIER};
                return new cr0(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3: {
                return new ServiceRequest();
            }
            case 4: {
                return new ServiceRequestBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        throw null;
    }

    public final SettingsMessage getPayload() {
        // When zzf holds a ToggleController or nothing, the default SettingsMessage is returned
        // instead of null.
        if (this.zze == 4) {
            return (SettingsMessage)this.zzf;
        }
        return SettingsMessage.getDefaultInstance();
    }
}
