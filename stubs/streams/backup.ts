A second stand-in stream, for a channel's Stream 2.
