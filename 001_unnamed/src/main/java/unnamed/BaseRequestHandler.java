/*
 * Concrete builder that hands its default prototype instance to MessageBuilder.
 */
package unnamed;

public final class BaseRequestHandler extends MessageBuilder {
    public BaseRequestHandler(MessagePrototype defaultInstance) {
      super(defaultInstance);
    }
  }
