package selveria.cfmu.chmi.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.cua.domain.DateTime;

import java.time.Instant;

import org.junit.jupiter.api.Test;

class ChmiDataReleaseTest {

    private static String airac(String instant) {
        return ChmiDataRelease.getDerivedAiracCycleNumber(new DateTime(Instant.parse(instant).toEpochMilli()));
    }

    @Test
    void numbersCyclesWithinTheYearTheirStartFallsIn() {
        assertEquals("2001", airac("2020-01-02T00:00:00Z"));
        // 2020 had 14 cycles; the last one runs into January 2021
        assertEquals("2014", airac("2020-12-31T00:00:00Z"));
        assertEquals("2014", airac("2021-01-27T23:59:59Z"));
        assertEquals("2101", airac("2021-01-28T00:00:00Z"));
        assertEquals("2401", airac("2024-02-01T12:00:00Z"));
    }
}
