package com.zalvavel.instrumentedtest.gradleplugin.service.locator;

import com.zalvavel.instrumentedtest.common.shared.locator.StandaloneServiceLocator;
import com.zalvavel.instrumentedtest.gradleplugin.service.ISessionDataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Standalone Gradle service locator. When running gradle, this service should be used to communicate with Perfecto services
 */
public class ServiceLocator extends StandaloneServiceLocator {
    private final static Logger logger = LoggerFactory.getLogger(ServiceLocator.class);
    /**
     * Built eagerly during class initialisation, so getInstance always returns this one instance
     * and no locking is needed.
     */
    private static final ServiceLocator instance = new ServiceLocator();

    private ServiceLocator() {
        super("Gradle Service");
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * Retrieves the Session Data Manager of the Gradle plugin
     *
     * @return {@link ISessionDataManager}
     */
    public ISessionDataManager locatePluginSessionDataManager() {
        // The cast assumes the bean registered as "sessionDataManager" implements
        // ISessionDataManager; any other type fails here with ClassCastException.
        return (ISessionDataManager) locateBean("sessionDataManager");
    }

    /**
     * Returns a list of context initialization file
     *
     * @return list of context files
     */
    @Override
    protected String[] listApplicationContextInitializationResources() {
        // Half of these entries carry the "classpath:" prefix and half do not, so the base locator
        // resolves them differently; keep each prefix as it stands when adding or moving a file.
        return new String[]
                {"classpath:applicationContext-itc-web-comm.xml",
                 "applicationContext-itms-security-api.xml",
                 "classpath:applicationContext-itms-api.xml",
                 "applicationContext-itgp-service.xml"};
    }
}
