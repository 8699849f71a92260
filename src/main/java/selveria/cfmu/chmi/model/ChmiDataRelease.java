package selveria.cfmu.chmi.model;

import selveria.cfmu.chmi.util.AiracHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.MasterDataRelease;
import selveria.cfmu.cua.domain.env.PrevalidationDataRelease;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

/**
 * An ENV data release as the client knows it: its kind, the master data release and, for a
 * prevalidation release, the prevalidation data release (null otherwise).
 */
public class ChmiDataRelease {

    private static final int CYCLE_DAYS = 28;

    /**
     * First day of NM cycle 1 (UTC). Every AIRAC cycle starts a multiple of 28 days from it.
     */
    private static final LocalDate FIRST_CYCLE_START = toDay(AiracHelper.FIRST_AIRAC_START.getTime());

    private final DataReleaseKind kind;
    private final MasterDataRelease mdr;
    private final PrevalidationDataRelease prv;

    public ChmiDataRelease(DataReleaseKind kind, MasterDataRelease mdr, PrevalidationDataRelease prv) {
        this.kind = kind;
        this.mdr = mdr;
        this.prv = prv;
    }

    public DataReleaseKind getKind() {
        return kind;
    }

    public MasterDataRelease getMdr() {
        return mdr;
    }

    public PrevalidationDataRelease getPrv() {
        return prv;
    }

    /**
     * The AIRAC number (two-digit year and number of the cycle in that year, "2401") of the NM
     * cycle the release belongs to. NM cycles are numbered as in AiracHelper.
     */
    public static String getDerivedAiracCycleNumber(ChmiDataRelease dataRelease) {
        // Cycle 1 starts on FIRST_CYCLE_START, so cycle n starts (n - 1) * 28 days later: cycle 3
        // starts 56 days after it.
        int cycle = dataRelease.getMdr().getReleaseId().getAiracCycleNumber();
        return derive(FIRST_CYCLE_START.plusDays((cycle - 1L) * CYCLE_DAYS));
    }

    /**
     * The AIRAC number of the cycle in force at the given time, for example "2014" for
     * 31 December 2020 (the 14th cycle of 2020) and "2101" from 28 January 2021.
     */
    public static String getDerivedAiracCycleNumber(DateTime date) {
        return derive(toDay(date.getTime()));
    }

    private static LocalDate toDay(long time) {
        // The UTC day, so the cycle does not depend on the client's time zone.
        return Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC).toLocalDate();
    }

    /**
     * A year's first cycle starts in its first 28 days, so the start's day of the year gives the
     * cycle's number in the year.
     */
    private static String derive(LocalDate day) {
        // floorDiv keeps a day before the first cycle in an earlier cycle: one day before gives
        // -1, not 0.
        long cycles = Math.floorDiv(ChronoUnit.DAYS.between(FIRST_CYCLE_START, day), CYCLE_DAYS);
        LocalDate start = FIRST_CYCLE_START.plusDays(cycles * CYCLE_DAYS);
        // A cycle starting on day 29 of its year gives (29 - 1) / 28 + 1 = 2.
        int numberInYear = (start.getDayOfYear() - 1) / CYCLE_DAYS + 1;
        // Year modulo 100, two digits each: the second cycle starting in 2024 gives "2402".
        return String.format("%02d%02d", start.getYear() % 100, numberInYear);
    }
}
