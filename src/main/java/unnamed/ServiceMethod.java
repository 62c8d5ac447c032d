/*
 * Holds an immutable pair of a gRPC method descriptor and the server handler for its calls, built
 * through the static of factory.
 */
package unnamed;

import io.grpc.MethodDescriptor;
import io.grpc.ServerCallHandler;

/** Pairs a {@link MethodDescriptor} with its handler. */
public final class ServiceMethod<ReqT, RespT> {
  private final MethodDescriptor<ReqT, RespT> descriptor;
  private final ServerCallHandler<ReqT, RespT> handler;

  /**
   * Private, so instances come only from of, which infers the type parameters from its arguments.
   */
  private ServiceMethod(
      MethodDescriptor<ReqT, RespT> descriptor, ServerCallHandler<ReqT, RespT> handler) {
    this.descriptor = descriptor;
    this.handler = handler;
  }

  public static <ReqT, RespT> ServiceMethod<ReqT, RespT> of(
      MethodDescriptor<ReqT, RespT> descriptor, ServerCallHandler<ReqT, RespT> handler) {
    return new ServiceMethod<ReqT, RespT>(descriptor, handler);
  }

  public MethodDescriptor<ReqT, RespT> getDescriptor() {
    return descriptor;
  }
}
