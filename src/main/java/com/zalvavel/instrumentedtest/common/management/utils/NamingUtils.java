/*
 * Joins non-empty name parts with a separator, which defaults to a hyphen, skipping null or empty
 * parts.
 */
package com.zalvavel.instrumentedtest.common.management.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public final class NamingUtils
{
    private final static Logger logger = LoggerFactory.getLogger( NamingUtils.class );

    private static final String PARTS_SEPARATOR = "-";

    private NamingUtils() {}

    public static String constructConcatenatedName( String ... nameParts )
    {
        return constructConcatenatedNameWithSeparator(PARTS_SEPARATOR, nameParts );
    }

    /**
     * Appends each non-empty part followed by the separator, then trims the final separator.
     * Example: ("-", "app", null, "", "test") gives "app-test"; a null or zero-length array gives
     * null, and parts that are all empty give "".
     */
    public static String constructConcatenatedNameWithSeparator( String partsSeparator, String ... nameParts )
    {
        String concatenatedName = null;
        if ( nameParts != null &&
             nameParts.length > 0 )
        {
            StringBuilder sb = new StringBuilder();
            for( String part : nameParts )
            {
                if ( !StringUtils.isEmpty( part ) )
                {
                    sb.append( part );
                    sb.append( partsSeparator );
                }
            }
            // drop the trailing separator, if any part was appended
            if ( sb.length() > 0 )
            {
                // Trims by the separator's full length, so multi-character separators are removed
                // whole.
                sb.setLength( sb.length() - String.valueOf( partsSeparator ).length() );
            }
            concatenatedName = sb.toString();
        }

        return concatenatedName;
    }
}
