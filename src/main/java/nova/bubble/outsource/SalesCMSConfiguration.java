/*
 * A plain data holder for one sale's settings: an id, a validity flag, a time zone, start and end
 * dates kept as unparsed strings, a duration, repeat settings and a store percentage. It is filled
 * either all at once through the full constructor or field by field through the setters. No value
 * is checked or converted here, so any range or format rules must be enforced by the code that
 * reads these fields.
 */
package nova.bubble.outsource;

public class SalesCMSConfiguration {

    public String sale_id;
    public boolean is_valid;
    public String time_zone;
    public String start_date;
    public String end_date;
    public int duration;
    public boolean repeat;
    public int repeat_type;
    public int repeat_counter;
    public int repeat_on;
    public int store_percentage;

    /**
     * Leaves every field at its Java default: null strings, false flags and zero numbers, until
     * the setters or direct field writes fill them.
     */
    public SalesCMSConfiguration(){}
    /**
     * Copies the arguments into the fields in declaration order. The four trailing ints are easy
     * to swap at call sites because they share one type.
     */
    public SalesCMSConfiguration(String sale_id, boolean is_valid, String time_zone, String start_date, String end_date,
                              int duration, boolean repeat, int repeat_type, int repeat_counter, int repeat_on, int store_percentage)
    {
        this.sale_id = sale_id;
        this.is_valid = is_valid;
        this.time_zone = time_zone;
        this.start_date = start_date;
        this.end_date = end_date;
        this.duration = duration;
        this.repeat = repeat;
        this.repeat_type = repeat_type;
        this.repeat_counter = repeat_counter;
        this.repeat_on = repeat_on;
        this.store_percentage = store_percentage;
    }

    public void setSale_id(String sale_id) {
        this.sale_id = sale_id;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setRepeat_type(int repeat_type) {
        this.repeat_type = repeat_type;
    }

    public void setRepeat_counter(int repeat_counter) {
        this.repeat_counter = repeat_counter;
    }

    public void setRepeat_on(int repeat_on) {
        this.repeat_on = repeat_on;
    }

    public void setStore_percentage(int store_percentage) {
        this.store_percentage = store_percentage;
    }
}
