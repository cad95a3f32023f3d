package unnamed;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Rules the workbench jobs rest on: date steps across month ends, the trial's day count
 * and price look-ups on short series.
 */
public class DateAndSeriesRulesTest {

  @Test
  public void addDaysFollowsTheCalendar() {
    assertEquals("2026/1/31", new FinDate(2026, 1, 20).addDays(11).toString());
    assertEquals("2026/2/1", new FinDate(2026, 1, 31).addDays(1).toString());
    assertEquals("2024/2/29", new FinDate(2024, 2, 28).addDays(1).toString());
    assertEquals("2027/1/1", new FinDate(2026, 12, 31).addDays(1).toString());
    assertEquals("2026/3/2", new FinDate(2026, 1, 31).addDays(30).toString());
    // Sydney's clocks go forward on 2010-10-03: the year fraction still counts that day
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
    try {
      assertEquals(136 / 365.0, new Actual365Fixed().getDifference(new FinDate(2010, 12, 17), new FinDate(2010, 8, 3)), 0);
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void trialCountsCalendarDaysAcrossMonthEnds() {
    FinDate start = FinDate.smartDate(LocalDate.now().minusDays(45).toString());
    // countDays also counts today once the clock is past hour 0.
    int today = FinDate.getInstance().getHour() > 0 ? 1 : 0;
    assertEquals(45 + today, LicenseManager.countDays(start));
  }

  @Test
  public void shortSeriesGiveAllTheirPoints() {
    Asset a = new Asset("short series", Asset.EQUITY);
    TimeSeriesManager.getInstance().add(a.getGuid(), "Price", new FinDate(2026, 1, 5), 10);
    TimeSeriesManager.getInstance().add(a.getGuid(), "Price", new FinDate(2026, 1, 6), 11);
    TimeSeries ts = TimeSeriesManager.getInstance().getSeries(a.getGuid(), "Price");
    assertEquals(2, ts.getLastAsOf(new FinDate(2026, 1, 9), 5).length);
    assertEquals(1, ts.getLastAsOf(new FinDate(2026, 1, 6), 5).length);
    assertEquals(11.0, a.getTimeSeriesPoint("Price", new FinDate(2026, 1, 9)).getValue(), 0);
    assertEquals(10.0, a.getTimeSeriesPoint("Price", new FinDate(2026, 1, 6)).getValue(), 0);
  }
}
