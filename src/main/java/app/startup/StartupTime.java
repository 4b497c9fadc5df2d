/*
 * Holds three long clock readings fixed at construction and serves them through the overridden
 * getters of the Firebase StartupTime type. Equality, hashing and the string form all derive from
 * the same three values. Two instances of this class with equal readings are therefore equal and
 * hash alike.
 */
package app.startup;

/**
 * Immutable snapshot of three clock readings. Equality accepts any StartupTime carrying the
 * same three values.
 */
final class StartupTime  extends com.google.firebase.StartupTime {


    private final long epochMillis;
    private final long elapsedRealtime;
    private final long uptimeMillis;

    /**
     * All parameters are longs in epoch, elapsed, uptime order, so swapped arguments still
     * compile.
     */
    StartupTime(
            long epochMillis,
            long elapsedRealtime,
            long uptimeMillis)
    {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    @Override
    public long getEpochMillis() {
        return epochMillis;
    }

    @Override
    public long getUptimeMillis() {
        return uptimeMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the getters, so an instance equals any other StartupTime
        // implementation holding the same readings.
        if (o instanceof com.google.firebase.StartupTime) {
            com.google.firebase.StartupTime lhs = (com.google.firebase.StartupTime) o;
            return this.epochMillis == lhs.getEpochMillis() &&
                    this.elapsedRealtime == lhs.getElapsedRealtime() &&
                    this.uptimeMillis == lhs.getUptimeMillis();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1 and multiplies by 1000003 before each field, so the order of the
        // fields affects the result.
        int h$ = 1;
        h$ *= 1000003;
        // Each long folds to an int by XOR of its high and low halves: 0x1_00000002 becomes 1 ^ 2
        // = 3.
        h$ ^= (int) ((this.epochMillis >>> 32) ^ this.epochMillis);
        h$ *= 1000003;
        h$ ^= (int) ((this.elapsedRealtime >>> 32) ^ this.elapsedRealtime);
        h$ *= 1000003;
        h$ ^= (int) ((this.uptimeMillis >>> 32) ^ this.uptimeMillis);
        return h$;
    }

    /**
     * Example output: StartupTime{epochMillis=5, elapsedRealtime=6, uptimeMillis=7}.
     */
    @Override
    public String toString() {
        return "StartupTime{" +
                "epochMillis=" + this.epochMillis +
                ", elapsedRealtime=" + this.elapsedRealtime +
                ", uptimeMillis=" + this.uptimeMillis +
                "}";
    }

}
