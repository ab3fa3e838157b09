package com.zalvavel.instrumentedtest.common.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Settings for the steps after the tests ran; none are defined yet. The annotation lets it travel
 * as an empty JSON object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostExecutionDetails
{
    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        // Having no fields, every instance of this exact class equals every other; subclass
        // instances are not equal to it.
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode()
    {
        // Constant, to match an equals under which all instances are equal.
        return 0;
    }

    @Override
    public String toString()
    {
        return "PostExecutionDetails{}";
    }
}
