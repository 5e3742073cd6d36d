package unnamed;

public final class EmptyProto extends GeneratedMessageLite {
  private static final EmptyProto DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new EmptyProto();
    registerDefaultInstance(EmptyProto.class, DEFAULT_INSTANCE);
  }

  /**
   * @return The default instance.
   */
  public static EmptyProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object j(int index){
    switch (index - 1){
      case 0:{return (byte) 1;}
      case 2:{return new RawMessageInfo(DEFAULT_INSTANCE, "\u0004\0", null);}
      case 3:{return new EmptyProto();}
      case 4:{return new np0(DEFAULT_INSTANCE);}
      case 5:{return DEFAULT_INSTANCE;}
    }
    throw null;
  }
}
