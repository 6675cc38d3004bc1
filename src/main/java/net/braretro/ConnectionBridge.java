/*
 * Declares one abstract object through which code in this package reaches operations on headers,
 * response builders, connection specs, addresses and connection pools of the net.http and
 * net.connection types. All methods are abstract, so a concrete subclass supplies every one.
 * Callers go through the static defaultInstance field.
 */
package net.braretro;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

import net.http.Address;
import net.http.ConnectionPool;
import net.http.ConnectionSpec;
import net.http.Headers;
import net.http.HttpResponse;
import net.http.Request;

import net.connection.RealConnection;
import net.connection.RouteDatabase;
import net.connection.StreamAllocation;

public abstract class ConnectionBridge {
    /**
     * Starts as null, so a subclass instance must be assigned here before any call goes through
     * it.
     */
    public static ConnectionBridge defaultInstance;

    public abstract void addLenient(Headers.Builder builder, String line);

    public abstract void addLenient(Headers.Builder builder, String name, String value);

    public abstract int code(HttpResponse.Builder builder);

    public abstract void apply(ConnectionSpec connectionSpec, SSLSocket socket,
                               boolean isFallback);

    public abstract boolean equalsNonHost(Address a, Address b);

    public abstract RealConnection get(ConnectionPool pool, Address address,
                                       StreamAllocation streamAllocation, Request request);

    public abstract void put(ConnectionPool pool, RealConnection connection);

    public abstract boolean cleanup(ConnectionPool pool, RealConnection connection);

    public abstract RouteDatabase routeDatabase(ConnectionPool connectionPool);

    public abstract Socket deduplicate(ConnectionPool pool, Address address,
                                       StreamAllocation streamAllocation);
}
