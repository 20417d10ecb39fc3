package cz.zalronix.ekonomreceipt.reports;

/**
 * One line of a report: a group header (register total) or a row with its title and number.
 */
public class CustomEntity {
    private String title;
    private double number;
    private boolean header;
    private String subTitle;

    public CustomEntity(String title, double number, boolean header, String subTitle) {
        this.title = title;
        this.number = number;
        this.header = header;
        this.subTitle = subTitle;
    }

    public CustomEntity(String title, double number, boolean header) {
        this(title, number, header, null);
    }

    public String getTitle() {
        return title;
    }

    public double getNumber() {
        return number;
    }

    public boolean isHeader() {
        return header;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
