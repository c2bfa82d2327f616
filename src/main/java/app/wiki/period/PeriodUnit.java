package app.wiki.period;

/** Unit of an age / period limit. */
public enum PeriodUnit {
    day, month, year
}
