/*
 * A point-of-interest record with ids, text fields, an icon type and a polyline. parsePoints reads
 * the polyline from text such as "10,20;30,40", and encodePoints writes the same format back.
 * serialize writes the fixed fields and that encoded polyline into a byte array, so a reader can
 * rebuild the points with parsePoints. The icon path is chosen from iconType and imageUrl.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PoiRecord
{
    public int id;
    public int groupId;
    public int rowId;

    public String name;
    public String imageUrl;
    public String url;
    public long timestamp;

    public int[] pointX;
    public int[] pointY;

    public int iconType;
    public int priority;
    public String text;
    
    public int getRowId() {
        return rowId;
    }
    
    /**
     * Any exception gives "". For type 0 this happens with a null imageUrl or a file name too
     * short to drop three characters from.
     */
    public String getIconPath() {
        try {
            if( iconType == 0 ) {
                // Keeps the file name after the last '/', drops its last three characters and adds
                // "png": "img/logo.gif" becomes "partners/logo.png".
                return "partners/" + imageUrl.substring( imageUrl.lastIndexOf( '/' )+1, imageUrl.length() - 3 ) + "png";
            }
            else if( iconType == 1 ) {
                return "poiicons/catering.png";
            }
            else if( iconType == 2 ) {
                return "poiicons/drinks.png";
            }

            // For other icon types imageUrl is used as given; a null imageUrl makes
            // "poiicons/null" here, not an exception.
            return "poiicons/" + imageUrl;                        
        }
        catch( Exception exc )
        {
            return "";
        }
    }
    
    public String getUrl()
    {
        return url;
    }

    public void parsePoints( String path )
    {
        try {
            Tokenizer tokenizer = new Tokenizer( path, ";" );
            // Both arrays are sized from the count taken before any token is read: "10,20;30,40"
            // gives 2, and then pointX {10,30} and pointY {20,40}.
            pointX = new int[ tokenizer.countTokens() ];
            pointY = new int[ tokenizer.countTokens() ];

            int pointCount = 0;
            Tokenizer point;
            while( tokenizer.hasMoreTokens() ) {
                point = new Tokenizer( tokenizer.nextToken(), "," );
                pointX[ pointCount ] = Integer.parseInt( point.nextToken() );
                pointY[ pointCount ] = Integer.parseInt( point.nextToken() );
                pointCount++;
            }
        }
        catch( NumberFormatException numberFormatException ) {
            // A bad number only prints the trace; the arrays keep their full length, so points
            // after the bad one stay 0.
            numberFormatException.printStackTrace();
        }
    }

    private String encodePoints() {
        StringBuffer buffer = new StringBuffer();
        // pointX must be set (by parsePoints) before this runs, and pointY must be at least as
        // long; ';' goes only between points, and empty arrays give "".
        for( int pointIndex=0; pointIndex<pointX.length; pointIndex++ ) {
            buffer.append( pointX[ pointIndex ] ).append(",").append( pointY[ pointIndex ] );
            if( pointIndex != pointX.length - 1 ) {
                buffer.append(";");
            }
        }
        return buffer.toString();
    }
    
    public int getIconType()
    {
        return iconType;
    }

    /**
     * The write order here is the record layout, and readers must read fields in the same order.
     * name, imageUrl and text must not be null, because writeUTF throws on null; a null
     * url is written as an empty string.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream( byteArrayOutputStream );

        dataOutputStream.writeInt( id );
        dataOutputStream.writeInt( groupId );
        dataOutputStream.writeInt( rowId );

        dataOutputStream.writeLong( timestamp );

        dataOutputStream.writeUTF( name );
        dataOutputStream.writeUTF( imageUrl );
        dataOutputStream.writeUTF( url == null ? "" :  url );
        dataOutputStream.writeUTF( text );
        dataOutputStream.writeUTF( encodePoints() );

        dataOutputStream.writeInt( iconType );
        dataOutputStream.writeInt( priority );        
        // Closing flushes the data stream into the byte buffer before toByteArray reads it.
        dataOutputStream.close();
        byteArrayOutputStream.close();

        return byteArrayOutputStream.toByteArray();
    }


}
