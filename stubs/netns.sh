#!/bin/bash
# Second host for the UDP push stand-in (the app binds the port it sends to, so the server cannot
# share this host): network namespace cjpush, veth cjpush0 10.77.0.1/24 here, cjpush1 10.77.0.2/24
# inside; then starts stubs.PushStandIn in it unless it already runs. Run as root; safe to run
# again. Settings (env): CLASSES (compiled stand-in, default target/test-classes),
# QUEUE (default target/stubs/udp-queue), PORT (default 60003). Log: target/stubs/push-standin.log.
set -e
cd "$(dirname "$0")/.."
CLASSES=$(realpath -m "${CLASSES:-target/test-classes}")
QUEUE=$(realpath -m "${QUEUE:-target/stubs/udp-queue}")
PORT=${PORT:-60003}
LOG=$PWD/target/stubs/push-standin.log

if ! command -v ip >/dev/null; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get -qq update >/dev/null && apt-get -qq install -y iproute2 >/dev/null
fi
ip netns list | grep -qw cjpush || ip netns add cjpush
ip link show cjpush0 >/dev/null 2>&1 || ip link add cjpush0 type veth peer name cjpush1 netns cjpush
ip addr replace 10.77.0.1/24 dev cjpush0
ip link set cjpush0 up
ip -n cjpush addr replace 10.77.0.2/24 dev cjpush1
ip -n cjpush link set cjpush1 up
ip -n cjpush link set lo up
mkdir -p "$QUEUE" "$(dirname "$LOG")"

args=(stubs.PushStandIn "$PORT" "$QUEUE")
want="${args[*]}"
for p in $(ip netns pids cjpush); do
	cmd=$(tr '\0' ' ' 2>/dev/null </proc/$p/cmdline) || continue
	case "$cmd" in
	*"$want "*) echo "netns.sh: cjpush 10.77.0.1 <-> 10.77.0.2 up; push stand-in already runs (pid $p, udp $PORT, queue $QUEUE)"; exit 0 ;;
	*stubs.PushStandIn*) kill "$p"; tail --pid="$p" -f /dev/null ;; # 参数不同的旧实例
	esac
done
setsid nohup ip netns exec cjpush "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$CLASSES" "${args[@]}" >>"$LOG" 2>&1 </dev/null &
for i in $(seq 50); do
	if ip netns exec cjpush ss -Hlun "sport = :$PORT" | grep -q .; then
		echo "netns.sh: cjpush 10.77.0.1 <-> 10.77.0.2 up; push stand-in started (pid $!, udp $PORT, queue $QUEUE, log $LOG)"
		exit 0
	fi
	sleep 0.2
done
echo "netns.sh: cjpush up, but the push stand-in did not start: see $LOG" >&2
exit 1
