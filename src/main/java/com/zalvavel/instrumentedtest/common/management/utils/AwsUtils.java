/*
 * Resolves an AWS SDK Region, preferring the region the running host reports and falling back to
 * the given name, with a trace log of the outcome.
 */
package com.zalvavel.instrumentedtest.common.management.utils;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AwsUtils
{
    private final static Logger logger = LoggerFactory.getLogger( AwsUtils.class );

    private AwsUtils() {}

    public static Region constructRegion(String regionName)
    {
        // getCurrentRegion returns null when not running on EC2; on EC2 its answer wins and
        // regionName is ignored.
        Region region = Regions.getCurrentRegion();
        if ( region == null )
        {
            Regions regions = Regions.fromName(regionName);
            region = Region.getRegion(regions);
        }
        if ( logger.isTraceEnabled() )
        {
            logger.trace( "Constructed region " + region + " for region name " + regionName );
        }

        return region;
    }
}
