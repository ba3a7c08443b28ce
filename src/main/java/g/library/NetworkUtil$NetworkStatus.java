package g.library;

public enum NetworkUtil$NetworkStatus {
    /**
     * Numeric values do not follow declaration order. PartialMaintenance is 11, not 4.
     */
    None(0),
    Offline(1),
    PartialMaintenance(11),
    Online(2),
    Loading(3);

    private int mValue;

    private NetworkUtil$NetworkStatus(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * An unknown value maps to None.
     */
    public static NetworkUtil$NetworkStatus fromInt(int value) {
        for (NetworkUtil$NetworkStatus status : NetworkUtil$NetworkStatus.values()) {
            if (status.getValue() == value)
                return status;
        }

        return None;
    }

    /**
     * A null or non-numeric string gives None instead of throwing.
     */
    public static NetworkUtil$NetworkStatus fromString(String sValue) {
        try {
            return NetworkUtil$NetworkStatus.fromInt(Integer.parseInt(sValue));
        } catch (Exception ex) {
            return None;
        }
    }
}
