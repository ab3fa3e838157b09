/*
 * Mutable holder for network emulation settings covering timing, loss and corruption rates,
 * bandwidth limits, blocked destinations and ports, capture-file flags and a profile name. Values
 * go in through the all-argument constructor or the setters and come back out through the getters;
 * the class applies no validation or conversion. It overrides only toString, so equals and
 * hashCode are the identity-based ones from Object.
 */
package com.zalvavel.instrumentedtest.common.model.request;

import java.util.List;

public class NetworkEmulationDetails
{
    /**
     * Numeric settings are boxed types, so each can be null when not supplied, which is distinct
     * from zero.
     */
    private Integer latency;
    private Float packetLoss;
    private Integer bandwidthIn;
    private Integer bandwidthOut;
    private Float packetCorruption;
    private Float packetReordering;
    private Float packetDuplication;
    private Integer delayJitter;
    private Float correlation;
    /**
     * Both lists are stored by reference from the constructor or setter and returned as is, so
     * changes made through either side show up in this object.
     */
    private List<String> blockedDestinations;
    private List<String> blockedPorts;
    /**
     * Both file flags start as true only for the no-argument constructor; the full constructor
     * replaces them with whatever it is given, null included.
     */
    private Boolean generatePCapFile = true;
    private Boolean generateHarFile = true;
    private String profile;

    /**
     * Leaves all fields null except the two file flags.
     */
    public NetworkEmulationDetails() {}

    /**
     * Assigns every argument to the field of the same name, in declaration order; several
     * positions share a type, so arguments of the same type placed in the wrong slot still
     * compile.
     */
    public NetworkEmulationDetails( Integer latency,
                                    Float packetLoss,
                                    Integer bandwidthIn,
                                    Integer bandwidthOut,
                                    Float packetCorruption,
                                    Float packetReordering,
                                    Float packetDuplication,
                                    Integer delayJitter,
                                    Float correlation,
                                    List<String> blockedDestinations,
                                    List<String> blockedPorts,
                                    Boolean generatePCapFile,
                                    Boolean generateHarFile,
                                    String profile )
    {
        this.latency = latency;
        this.packetLoss = packetLoss;
        this.bandwidthIn = bandwidthIn;
        this.bandwidthOut = bandwidthOut;
        this.packetCorruption = packetCorruption;
        this.packetReordering = packetReordering;
        this.packetDuplication = packetDuplication;
        this.delayJitter = delayJitter;
        this.correlation = correlation;
        this.blockedDestinations = blockedDestinations;
        this.blockedPorts = blockedPorts;
        this.generatePCapFile = generatePCapFile;
        this.generateHarFile = generateHarFile;
        this.profile = profile;
    }

    public Integer getLatency()
    {
        return latency;
    }

    /**
     * No range check; any Integer, including null or negative, is accepted.
     */
    public void setLatency( Integer latency )
    {
        this.latency = latency;
    }

    public Float getPacketLoss()
    {
        return packetLoss;
    }

    /**
     * Stored as given; the class sets no bounds on rate values such as packet loss.
     */
    public void setPacketLoss( Float packetLoss )
    {
        this.packetLoss = packetLoss;
    }

    public Integer getBandwidthIn()
    {
        return bandwidthIn;
    }

    public void setBandwidthIn( Integer bandwidthIn )
    {
        this.bandwidthIn = bandwidthIn;
    }

    public Integer getBandwidthOut()
    {
        return bandwidthOut;
    }

    public void setBandwidthOut( Integer bandwidthOut )
    {
        this.bandwidthOut = bandwidthOut;
    }

    public Float getPacketCorruption()
    {
        return packetCorruption;
    }

    public void setPacketCorruption( Float packetCorruption )
    {
        this.packetCorruption = packetCorruption;
    }

    public Float getPacketReordering()
    {
        return packetReordering;
    }

    public void setPacketReordering( Float packetReordering )
    {
        this.packetReordering = packetReordering;
    }

    public Float getPacketDuplication()
    {
        return packetDuplication;
    }

    public void setPacketDuplication( Float packetDuplication )
    {
        this.packetDuplication = packetDuplication;
    }

    public Integer getDelayJitter()
    {
        return delayJitter;
    }

    public void setDelayJitter( Integer delayJitter )
    {
        this.delayJitter = delayJitter;
    }

    public Float getCorrelation()
    {
        return correlation;
    }

    public void setCorrelation( Float correlation )
    {
        this.correlation = correlation;
    }

    /**
     * Returns the stored list itself, so callers can modify it in place.
     */
    public List<String> getBlockedDestinations()
    {
        return blockedDestinations;
    }

    public void setBlockedDestinations( List<String> blockedDestinations )
    {
        this.blockedDestinations = blockedDestinations;
    }

    /**
     * Also returns the stored list, not a copy.
     */
    public List<String> getBlockedPorts()
    {
        return blockedPorts;
    }

    public void setBlockedPorts( List<String> blockedPorts )
    {
        this.blockedPorts = blockedPorts;
    }

    /**
     * Returns the boxed flag, which may be null after the full constructor or setter.
     */
    public Boolean getGeneratePCapFile()
    {
        return generatePCapFile;
    }

    public void setGeneratePCapFile( Boolean generatePCapFile )
    {
        this.generatePCapFile = generatePCapFile;
    }

    public Boolean getGenerateHarFile()
    {
        return generateHarFile;
    }

    public void setGenerateHarFile( Boolean generateHarFile )
    {
        this.generateHarFile = generateHarFile;
    }

    public String getProfile()
    {
        return profile;
    }

    /**
     * Profile is stored as free text and not matched against anything here.
     */
    public void setProfile( String profile )
    {
        this.profile = profile;
    }

    @Override
    public String toString()
    {
        // Lists print through List.toString; only profile is quoted.
        return "NetworkEmulationDetails{" +
               "latency=" + latency +
               ", packetLoss=" + packetLoss +
               ", bandwidthIn=" + bandwidthIn +
               ", bandwidthOut=" + bandwidthOut +
               ", packetCorruption=" + packetCorruption +
               ", packetReordering=" + packetReordering +
               ", packetDuplication=" + packetDuplication +
               ", delayJitter=" + delayJitter +
               ", correlation=" + correlation +
               ", blockedDestinations=" + blockedDestinations +
               ", blockedPorts=" + blockedPorts +
               ", generatePCapFile=" + generatePCapFile +
               ", generateHarFile=" + generateHarFile +
               ", profile='" + profile + '\'' +
               '}';
    }
}
