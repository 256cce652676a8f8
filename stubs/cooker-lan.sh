#!/bin/sh
# Runs the cooker stand-in's LAN face in a network namespace of its own, joined to this machine by
# a veth pair on a private /24 that exists only between its two ends: 10.213.0.1 here, 10.213.0.2
# in the namespace. Needs root and iproute2. Point the app at it with
# -Dcooker.lan.host=10.213.0.2 -Dcooker.udp.broadcast=10.213.0.2.
#   cooker-lan.sh up CLASSPATH [cooker DID PASSWORD CODE] [away]   (runs in the foreground; away:
#   answers once a line on standard input says the cooker joined the home network)
#   cooker-lan.sh down
NS=cooker-lan
case "$1" in
up)
    set -e
    ip netns add $NS
    ip link add cooker-host type veth peer name cooker-ns
    ip link set cooker-ns netns $NS
    sysctl -qw net.ipv6.conf.cooker-host.disable_ipv6=1 || true
    ip netns exec $NS sysctl -qw net.ipv6.conf.cooker-ns.disable_ipv6=1 || true
    ip addr add 10.213.0.1/24 dev cooker-host
    ip link set cooker-host up
    ip netns exec $NS ip addr add 10.213.0.2/24 dev cooker-ns
    ip netns exec $NS ip link set cooker-ns up
    ip netns exec $NS ip link set lo up
    shift
    cp=$1
    shift
    exec ip netns exec $NS java -cp "$cp" standin.CookerServer lan 10.213.0.2 "$@"
    ;;
down)
    for pid in $(ip netns pids $NS 2>/dev/null); do kill "$pid"; done
    ip link del cooker-host 2>/dev/null
    ip netns del $NS 2>/dev/null
    true
    ;;
*)
    echo "usage: $0 up CLASSPATH [cooker DID PASSWORD CODE] [away] | down" >&2
    exit 2
    ;;
esac
