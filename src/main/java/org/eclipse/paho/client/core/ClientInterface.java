package org.eclipse.paho.client.core;

import org.eclipse.paho.client.core.internal.network.NetworkModule;

/**
 * A client interface.
 */
public interface ClientInterface
{
    /**
     * Disconnects from the server.
     * 
     * @param timeout: the amount of time in milliseconds.
     *            
     * @throws ClientException if there was a problem disconnecting from the server.
     */
    void disconnect(long timeout) throws ClientException;

    /**
     * Closes the client.
     * @throws ClientException 
     */
    void close() throws ClientException;

    /**
     * Returns the granted QoS values for each subscription.
     * 
     * @return the granted QoS values for n subscriptions.
     */
    int[] getGrantedQos();    
    
    /**
     * 返回client session
     * 
     * @return ClientSession
     */
    ClientSession getSession();

    /**
     * Return the persistence mechanism being used.
     * 
     * @return the persistence mechanism.
     */
    ClientPersistence getPersistence();    
    
    /**
     * Returns the network modules of the client.
     * 
     * @return the modules.
     */
    NetworkModule getNetworkModules();
}
