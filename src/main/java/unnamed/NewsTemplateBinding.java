/*
 * Supplies template variables taken from one news item. The superclass asks getVariable for a
 * field name, and this class maps the five news names to the item's title, link, id, body or
 * day/month date.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class NewsTemplateBinding extends Binding
{
    private NewsItem news;
    
    public NewsTemplateBinding(final NewsItem news) {
        this.news = news;
    }
    
    /**
     * Returns null for any name it does not recognise, and also when the matching news field is
     * null.
     */
    protected final Object getVariable( String field ) {
        Object value = null;
        if ("newsTitle".equals( field ) ) {
            // The title is returned in upper case; a null title would throw here.
            value = this.news.title.toUpperCase();
        }
        else if ("newsUrl".equals( field ) ) {
            value = this.news.url;
        }
        else if ("newsId".equals( field ) ) {
            // The numeric id is returned as a decimal string, e.g. 42 becomes "42".
            value = new StringBuffer(String.valueOf(this.news.id)).toString();
        }
        else if ("newsText".equals( field ) ) {
            value = this.news.body;
        }
        else if ("newsDate".equals( field ) ) {
            final Calendar instance;
            (instance = Calendar.getInstance()).setTime(new Date(this.news.date));
            // MONTH is zero-based, hence the +1:
            // 7 March gives "7/3" in the default time zone.
            value = new StringBuffer(String.valueOf(instance.get(Calendar.DAY_OF_MONTH))).append("/").append(instance.get(Calendar.MONTH) + 1).toString();
        }
        return value;
    }
}
